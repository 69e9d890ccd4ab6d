package start;

import org.junit.Test;

/** Starts the share-to-earn front end from its launcher (see README, "Start"). */
public class StartShareToEarn extends StartApp {

    @Test
    public void run() throws Exception {
        start(com.vellator.quchuan.SplashActivtiy.class, "share-to-earn");
    }
}
