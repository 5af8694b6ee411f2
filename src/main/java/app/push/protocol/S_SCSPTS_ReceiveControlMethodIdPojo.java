/*
 * Holds the one method id of the receive-control service. getNumber gives the id, and valueOf(int)
 * turns it back into the enum constant.
 */
package app.push.protocol;

public enum S_SCSPTS_ReceiveControlMethodIdPojo
        {
            METHOD_MPUSHSERVICE_S_SCSPTS_ReceiveControl_P_SCSPTS_Order(980978421, 980978421),
            ;
            
            
            public static final int METHOD_MPUSHSERVICE_S_SCSPTS_ReceiveControl_P_SCSPTS_Order_VALUE = 980978421;
            
            public final int getNumber() { return value; }
            
            /**
             * Only 980978421 resolves to the Order constant. Every other int resolves to null, so
             * callers must check before use.
             */
            public static S_SCSPTS_ReceiveControlMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 980978421: return METHOD_MPUSHSERVICE_S_SCSPTS_ReceiveControl_P_SCSPTS_Order;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_SCSPTS_ReceiveControlMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
