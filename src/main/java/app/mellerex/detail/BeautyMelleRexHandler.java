package app.mellerex.detail;

/** What the editor allows on a beauty schedule laid out from its mail: the genres' common flags. */
public class BeautyMelleRexHandler extends MelleRexOptionFlags {
}
