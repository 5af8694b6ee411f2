/*
 * Assigns fixed int ids to three data-collection upload methods. getNumber gives a constant's id,
 * valueOf(int) recovers the constant, and the _VALUE ints mirror the ids for use as compile-time
 * constants.
 */
package app.push.protocol;

public enum S_MPCDWS_AppDataUploadMethodIdPojo
        {
            /**
             * Each constant passes its id twice, as index and as value. Adding an entry also needs
             * a new _VALUE constant and a new case in valueOf.
             */
            METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_AppDataUpload(943766769, 943766769),
            METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_LBSGrantUpload(855698828, 855698828),
            METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_LBSUpload(1124410568, 1124410568),
            ;
            
            
            public static final int METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_AppDataUpload_VALUE = 943766769;
            public static final int METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_LBSGrantUpload_VALUE = 855698828;
            public static final int METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_LBSUpload_VALUE = 1124410568;
            
            public final int getNumber() { return value; }
            
            /**
             * valueOf(855698828) returns LBSGrantUpload. A number matching none of the three cases
             * returns null.
             */
            public static S_MPCDWS_AppDataUploadMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 943766769: return METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_AppDataUpload;
                    case 855698828: return METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_LBSGrantUpload;
                    case 1124410568: return METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_LBSUpload;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_MPCDWS_AppDataUploadMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
