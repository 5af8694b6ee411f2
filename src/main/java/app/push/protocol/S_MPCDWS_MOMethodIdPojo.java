/*
 * Holds the single method id of the MO send service and converts between that id and its enum
 * constant with getNumber and valueOf.
 */
package app.push.protocol;

public enum S_MPCDWS_MOMethodIdPojo
        {
            METHOD_DATACOLLECT_S_MPCDWS_MO_M_MPCDWS_SendAppMo(1988950197, 1988950197),
            ;
            
            
            public static final int METHOD_DATACOLLECT_S_MPCDWS_MO_M_MPCDWS_SendAppMo_VALUE = 1988950197;
            
            public final int getNumber() { return value; }
            
            /**
             * Exactly one id, 1988950197, maps to a constant. Every other input returns null
             * rather than throwing.
             */
            public static S_MPCDWS_MOMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 1988950197: return METHOD_DATACOLLECT_S_MPCDWS_MO_M_MPCDWS_SendAppMo;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_MPCDWS_MOMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
