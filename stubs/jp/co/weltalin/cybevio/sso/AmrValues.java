package jp.co.weltalin.cybevio.sso;

/** Stand-in for the login SDK's requested authentication methods ("amr_values"). */
public enum AmrValues {
    FIDO("fido"),
    PASSWORD("pwd");

    private final String value;

    AmrValues(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
