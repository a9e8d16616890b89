// Stand-in for the service desk server: what both APIs serve, the host itself and the branding
// images.
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class Common {

    /** A project as both APIs send it: the id as a string and again as a number. */
    static final class Project {
        String id;
        String name;
        int project;

        Project(Seed.Project seed) {
            id = String.valueOf(seed.id);
            name = seed.name;
            project = seed.id;
        }
    }

    static final String LOGO = "/images/logo.png";
    static final String LOGO_HEADER = "/images/logo-header.png";
    static final String USER_PICTURE = "/images/user.png";

    private final State state;

    Common(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        // ConfigUrl's reachability test: anything but 404 at the host.
        server.on("GET", "/", c -> new Reply(200, "text/plain; charset=utf-8",
                ("service desk stand-in, api " + state.api + "\n").getBytes(StandardCharsets.UTF_8)));
        server.on("GET", LOGO, c -> png(96, 96, state.seed.branding.primaryColor, state.seed.branding.contrastColor));
        server.on("GET", LOGO_HEADER, c -> png(320, 80, state.seed.branding.primaryColor, state.seed.branding.contrastColor));
        server.on("GET", USER_PICTURE, c -> userPicture(state));
    }

    /** Ends the session the request's token names. */
    static Reply logout(State state, Call c) {
        if (!state.logout(c))
            return Reply.error(401, "Unauthorized");
        return Reply.json(true);
    }

    /** The picture every user gets. */
    static Reply userPicture(State state) throws IOException {
        return png(64, 64, state.seed.branding.contrastColor, state.seed.branding.primaryColor);
    }

    /** A rectangle of one colour with a centred block of the other. */
    private static Reply png(int width, int height, String background, String foreground) throws IOException {
        int back = Integer.decode(background);
        int fore = Integer.decode(foreground);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                boolean inner = x >= width / 4 && x < width * 3 / 4 && y >= height / 4 && y < height * 3 / 4;
                image.setRGB(x, y, inner ? fore : back);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
