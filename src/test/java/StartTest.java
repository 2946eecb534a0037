import org.junit.Test;

public class StartTest {

    /** Job 1: logo, splash, a tap after the prompt opens the main menu; every image is loaded. */
    @Test
    public void startShowsLogoThenSplashAndATapOpensTheMainMenu() throws Exception {
        Host.startAtMainMenu();
        Host.assertImagesLoaded(Host.midlet);
        Host.assertImagesLoaded(Host.canvas);
    }
}
