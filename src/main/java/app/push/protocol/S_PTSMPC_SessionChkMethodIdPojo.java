/*
 * Holds the one method id of the session-check service. getNumber returns that id, and
 * valueOf(int) maps it back to its constant.
 */
package app.push.protocol;

public enum S_PTSMPC_SessionChkMethodIdPojo
        {
            METHOD_MPUSHSERVICE_S_PTSMPC_SessionChk_P_PTSMPC_SessionChk(244317941, 244317941),
            ;
            
            
            public static final int METHOD_MPUSHSERVICE_S_PTSMPC_SessionChk_P_PTSMPC_SessionChk_VALUE = 244317941;
            
            public final int getNumber() { return value; }
            
            /**
             * valueOf(244317941) returns the SessionChk constant. Any other number returns null
             * rather than throwing.
             */
            public static S_PTSMPC_SessionChkMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 244317941: return METHOD_MPUSHSERVICE_S_PTSMPC_SessionChk_P_PTSMPC_SessionChk;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_PTSMPC_SessionChkMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
