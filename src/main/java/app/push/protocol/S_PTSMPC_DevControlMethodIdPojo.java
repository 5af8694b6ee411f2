/*
 * Assigns fixed int ids to the three device-control push methods: disconnect, reconnect and order.
 * getNumber turns a constant into its id, and valueOf(int) turns an id back into the constant. The
 * _VALUE ints duplicate the ids so they can be used as compile-time constants.
 */
package app.push.protocol;

public enum S_PTSMPC_DevControlMethodIdPojo
        {
            /**
             * Each entry passes its id as both index and value. A new entry needs a unique id, a
             * _VALUE constant and a valueOf case.
             */
            METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Disconnect(303359295, 303359295),
            METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Reconnect(1336566862, 1336566862),
            METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Order(1801135116, 1801135116),
            ;
            
            
            public static final int METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Disconnect_VALUE = 303359295;
            public static final int METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Reconnect_VALUE = 1336566862;
            public static final int METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Order_VALUE = 1801135116;
            
            public final int getNumber() { return value; }
            
            /**
             * valueOf(1336566862) returns the Reconnect constant. Any id outside the three cases
             * returns null instead of throwing.
             */
            public static S_PTSMPC_DevControlMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 303359295: return METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Disconnect;
                    case 1336566862: return METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Reconnect;
                    case 1801135116: return METHOD_MPUSHSERVICE_S_PTSMPC_DevControl_P_PTSMPC_Order;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_PTSMPC_DevControlMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
