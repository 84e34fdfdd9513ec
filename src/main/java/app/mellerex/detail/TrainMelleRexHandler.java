package app.mellerex.detail;

/** What the editor allows on a train schedule laid out from its mail: the genres' common flags. */
public class TrainMelleRexHandler extends MelleRexOptionFlags {
}
