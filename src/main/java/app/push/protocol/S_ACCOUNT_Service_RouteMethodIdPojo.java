/*
 * Gives the two account routing methods fixed int ids and converts in both directions. getNumber
 * goes from constant to id, and valueOf goes from id to constant. The _VALUE ints hold the same
 * numbers as compile-time constants.
 */
package app.push.protocol;

public enum S_ACCOUNT_Service_RouteMethodIdPojo
        {
            /**
             * Index and value are the same number for both entries.
             */
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Service_Route_P_ACCOUNT_PC_Route(340518920, 340518920),
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Service_Route_P_ACCOUNT_Service_Route(1396613797, 1396613797),
            ;
            
            
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Service_Route_P_ACCOUNT_PC_Route_VALUE = 340518920;
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Service_Route_P_ACCOUNT_Service_Route_VALUE = 1396613797;
            
            public final int getNumber() { return value; }
            
            /**
             * valueOf(340518920) yields the PC_Route constant. An id outside the two listed yields
             * null rather than an exception.
             */
            public static S_ACCOUNT_Service_RouteMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 340518920: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Service_Route_P_ACCOUNT_PC_Route;
                    case 1396613797: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Service_Route_P_ACCOUNT_Service_Route;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_ACCOUNT_Service_RouteMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
