/*
 * Picks the server base address and app key from the environment switch. Env's static block reads
 * environment once, when Env is first used, so later changes to environment are not seen.
 */
package app.splash;

public final class EnvConfig {

    public static final EnvConfig instance = new EnvConfig();

//  1 上线
//  2 测试
    public static int environment = 1;
    public final static class Env{

        public static final Env instance = new Env();

        /**
         * 请求域名
         */
        public static String baseUrl;
        public static String appKey;
        static {
        // A value of 1 selects the release values; any other value selects the test ones.
        if (environment == 1) {
            baseUrl = "https://api.lending.example";
            appKey = "<RELEASE_APP_KEY>";
        }else {
            baseUrl = "http://203.0.113.10:8080";
            appKey = "<TEST_APP_KEY>";
        }
        }
    }

}
