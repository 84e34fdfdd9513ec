package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fortune data server: {@code /dl/apppkgcal/fortune/ja/{zodiac}.dat} gives one
 * file holding every sign's entries, a JSON array of objects with "zodiac", "date" (yyyyMMdd),
 * "url", "totalScore", "ranking" and "totalFortune" (all strings), wrapped by {@link AesPayload}
 * with the given key seed. Entries come from the test.
 */
public class FortuneServer extends StandInServer {
    private static final String PREFIX = "/dl/apppkgcal/fortune/ja/";

    private final String keySeed;
    private final List<String> entries = new ArrayList<>();
    private long delayMillis;

    public FortuneServer(String keySeed) {
        this.keySeed = keySeed;
    }

    public FortuneServer addFortune(String zodiac, String date, String url, float totalScore, int ranking,
                                    String totalFortune) {
        entries.add("{\"zodiac\":" + quote(zodiac) + ",\"date\":" + quote(date) + ",\"url\":" + quote(url)
                + ",\"totalScore\":" + quote(String.valueOf(totalScore)) + ",\"ranking\":" + quote(String.valueOf(ranking))
                + ",\"totalFortune\":" + quote(totalFortune) + "}");
        return this;
    }

    /**
     * Each file is sent this long after it is asked for, so downloads started close together
     * overlap.
     */
    public FortuneServer delay(long millis) {
        delayMillis = millis;
        return this;
    }

    /**
     * The plain JSON of the file, as it is before wrapping.
     */
    public String fortuneJson() {
        return "[" + String.join(",", entries) + "]";
    }

    @Override
    protected Reply handle(String path, String query) {
        if (path.startsWith(PREFIX) && path.endsWith(".dat")) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return bytes(AesPayload.wrap(fortuneJson().getBytes(StandardCharsets.UTF_8), keySeed));
        }
        return null;
    }
}
