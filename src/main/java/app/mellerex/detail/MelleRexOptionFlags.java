package app.mellerex.detail;

/**
 * What the editor allows on a schedule laid out from its mail (MelleRexLayoutBinder), the same
 * for every genre: it can be selected, edited, removed and shared, not printed.
 */
public class MelleRexOptionFlags implements OptionFlags {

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
