package app.mellerex.detail;

/** What the editor allows on a gourmet schedule laid out from its mail: the genres' common flags. */
public class GourmetMelleRexHandler extends MelleRexOptionFlags {
}
