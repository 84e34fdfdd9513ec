package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ads SDK's image server: {@code /ad/<ad unit>.png}, the image of the plain ad the
 * native-ad client stand-in ({@code overlay.NativeAdClient}) answers with, is a plain grey
 * 64 x 64 PNG. The client builds the image address on the system property
 * {@link #BASE_URL_PROPERTY}, which a test sets to {@link #baseUrl()}.
 */
public class AdServer extends StandInServer {

    /** System property read by NativeAdClient for the ad image base URL. */
    public static final String BASE_URL_PROPERTY = "ycalendar.ad.baseUrl";

    @Override
    protected Reply handle(String path, String query) {
        if (path.startsWith("/ad/") && path.endsWith(".png")) {
            return new Reply(200, "image/png", placeholder());
        }
        return null;
    }

    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, Color.GRAY.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
