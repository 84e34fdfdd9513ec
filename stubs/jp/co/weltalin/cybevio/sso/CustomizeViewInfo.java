package jp.co.weltalin.cybevio.sso;

import java.io.Serializable;

/** Stand-in for the login SDK's login-screen look options (handed on in an intent extra). */
public class CustomizeViewInfo implements Serializable {
}
