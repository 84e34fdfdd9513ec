package app.mellerex.detail;

/** What the editor allows on a dp schedule laid out from its mail: the genres' common flags. */
public class DpMelleRexHandler extends MelleRexOptionFlags {
}
