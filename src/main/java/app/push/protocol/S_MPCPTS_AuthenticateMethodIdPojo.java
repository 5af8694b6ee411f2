/*
 * Holds the login method id of the push authentication service. getNumber returns it, and
 * valueOf(int) maps it back to the constant.
 */
package app.push.protocol;

public enum S_MPCPTS_AuthenticateMethodIdPojo
        {
            METHOD_MPUSHSERVICE_S_MPCPTS_Authenticate_P_MPCPTS_Login(250301424, 250301424),
            ;
            
            
            public static final int METHOD_MPUSHSERVICE_S_MPCPTS_Authenticate_P_MPCPTS_Login_VALUE = 250301424;
            
            public final int getNumber() { return value; }
            
            /**
             * valueOf(250301424) returns the Login constant. Every other number returns null, so a
             * caller must test the result before use.
             */
            public static S_MPCPTS_AuthenticateMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 250301424: return METHOD_MPUSHSERVICE_S_MPCPTS_Authenticate_P_MPCPTS_Login;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_MPCPTS_AuthenticateMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
