// Part of the stand-in server (stubs/server): images for the body-segmentation and OSS stand-ins, made
// with the JDK's ImageIO.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

final class Images {
    private Images() {
    }

    /** The sent image (base64) as a PNG with an alpha channel, or null when it is no image. */
    static String foreground(String base64) {
        try {
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
            if (in == null) return null;
            BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = out.createGraphics();
            g.drawImage(in, 0, 0, null);
            g.dispose();
            return Base64.getEncoder().encodeToString(png(out));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** A clothing placeholder: one solid shape. */
    static byte[] placeholder() {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2A385B));
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
