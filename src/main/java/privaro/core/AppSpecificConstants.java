/*
 * Holds app-wide static settings: a public key string and a mutable flag that switches the app
 * between its audio and non-audio behaviour.
 */
package privaro.core;

public class AppSpecificConstants {

        public static String publickey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx8HFdKuqI+KxcWP2i0v7R0jpDuwRAIz2WJfc0XC4qPKxB+CQbjUa3S64UfIPkK4QIn1kQ9jracOFkgSLf5UEMkCbeGZ8X/k9PRRq4OHhVmXyl5TTr9zD1lSeecEDieGizS1OVo7XdlJvhVNXLZ1L3+ICejTpS+/1nj6n6B0hhQnAAixJ5PYczdJDGyVEikyi+KZsv2PAp1BOhjRXrgI0hS0OjyYa2XknWJ1HTmqSYrB8d+vp8cPK4cxbu5i9TaJ5AAg5eFbNFV//QHdN9n0+NuJ5rURHaGUo97yXWUxOhV/sHib0t0GwX+CvCkcYiNp+7uoZSgFTSl+4WC4phh2gtQIDAQAB";

        /**
         * Read by SequenceInfo.getTestingMessage and CustomTouchListener; it starts false, so
         * audio paths stay off unless code assigns true.
         */
        public static Boolean isAudio = false;

    }
