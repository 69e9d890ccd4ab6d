package start;

import org.junit.Test;

/** The start of the coupon front end (天天免费); see the README. */
public class StartCoupon extends StartApp {

    @Test
    public void start() throws Exception {
        start(com.qualera.daydayfree.SplashActivity.class, "coupon");
    }
}
