package app.mellerex.detail;

/**
 * What the editor allows on a travel schedule laid out from its mail (MelleRexLayoutBinder): it can
 * be selected, edited, removed and shared, not printed.
 */
public class TravelMelleRexHandler implements OptionFlags {

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public boolean isShareable() {
        return true;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }
}
