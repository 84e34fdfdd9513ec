// Stand-in for the PowerConnect campaign library's campaign record (the library is not available
// here): what its dialog shows, passed to the dialog activity as the "key_campaign_data" extra.
package jp.co.weltalin.android.lib.powerconnect.campaign;

import java.io.Serializable;

public class CampaignData implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String title;
    public final String message;
    public final String positiveLabel;
    public final String negativeLabel;
    public final String url;

    public CampaignData(String title, String message, String positiveLabel, String negativeLabel, String url) {
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.url = url;
    }
}
