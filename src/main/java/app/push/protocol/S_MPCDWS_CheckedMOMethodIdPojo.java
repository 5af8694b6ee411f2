/*
 * Pairs the two checked-MO data-collection methods with fixed int ids, convertible both ways
 * through getNumber and valueOf. The _VALUE ints repeat the ids as compile-time constants.
 */
package app.push.protocol;

public enum S_MPCDWS_CheckedMOMethodIdPojo
        {
            /**
             * Index and value are equal for every entry here, and getNumber exposes the value.
             */
            METHOD_DATACOLLECT_S_MPCDWS_CheckedMO_M_MPCDWS_GetCheckedContentsToken(2018390291, 2018390291),
            METHOD_DATACOLLECT_S_MPCDWS_CheckedMO_M_MPCDWS_SendAppMoSignedContents(364499731, 364499731),
            ;
            
            
            public static final int METHOD_DATACOLLECT_S_MPCDWS_CheckedMO_M_MPCDWS_GetCheckedContentsToken_VALUE = 2018390291;
            public static final int METHOD_DATACOLLECT_S_MPCDWS_CheckedMO_M_MPCDWS_SendAppMoSignedContents_VALUE = 364499731;
            
            public final int getNumber() { return value; }
            
            /**
             * valueOf(364499731) returns SendAppMoSignedContents. An unlisted id returns null, and
             * the caller must handle that.
             */
            public static S_MPCDWS_CheckedMOMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 2018390291: return METHOD_DATACOLLECT_S_MPCDWS_CheckedMO_M_MPCDWS_GetCheckedContentsToken;
                    case 364499731: return METHOD_DATACOLLECT_S_MPCDWS_CheckedMO_M_MPCDWS_SendAppMoSignedContents;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_MPCDWS_CheckedMOMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
