package app.mellerex.detail;

/** What the editor allows on a travel schedule laid out from its mail: the genres' common flags. */
public class TravelMelleRexHandler extends MelleRexOptionFlags {
}
