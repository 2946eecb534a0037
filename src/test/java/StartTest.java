import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

    /** Job 1: logo, splash, a tap after the prompt opens the main menu; every image is loaded. */
    @Test
    public void startShowsLogoThenSplashAndATapOpensTheMainMenu() throws Exception {
        Host.start();
        Host.waitForState(1);
        Host.waitFor("the touch prompt", () -> Host.canvas.subIndex >= 25);
        Host.tap(180, 320);
        Host.waitForState(3);
        Host.assertImagesLoaded(Host.midlet);
        Host.assertImagesLoaded(Host.canvas);
    }
}
