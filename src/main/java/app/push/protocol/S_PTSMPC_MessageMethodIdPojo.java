/*
 * Holds the single method id of the push message service and converts between it and its enum
 * constant through getNumber and valueOf.
 */
package app.push.protocol;

public enum S_PTSMPC_MessageMethodIdPojo
        {
            METHOD_MPUSHSERVICE_S_PTSMPC_Message_P_PTSMPC_Push(1077599970, 1077599970),
            ;
            
            
            public static final int METHOD_MPUSHSERVICE_S_PTSMPC_Message_P_PTSMPC_Push_VALUE = 1077599970;
            
            public final int getNumber() { return value; }
            
            /**
             * Only 1077599970 maps to the Push constant. Every other int returns null, which
             * callers must handle.
             */
            public static S_PTSMPC_MessageMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 1077599970: return METHOD_MPUSHSERVICE_S_PTSMPC_Message_P_PTSMPC_Push;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_PTSMPC_MessageMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
