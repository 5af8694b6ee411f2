/*
 * Holds the one method id of the MO report service. getNumber gives the id, and valueOf maps it
 * back to the constant.
 */
package app.push.protocol;

public enum S_MPCDWS_MOReportMethodIdPojo
        {
            METHOD_DATACOLLECT_S_MPCDWS_MOReport_M_MPCDWS_MOReport(1731466483, 1731466483),
            ;
            
            
            public static final int METHOD_DATACOLLECT_S_MPCDWS_MOReport_M_MPCDWS_MOReport_VALUE = 1731466483;
            
            public final int getNumber() { return value; }
            
            /**
             * Only 1731466483 resolves to a constant. Any other int, 0 included, resolves to null,
             * which callers must check.
             */
            public static S_MPCDWS_MOReportMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 1731466483: return METHOD_DATACOLLECT_S_MPCDWS_MOReport_M_MPCDWS_MOReport;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_MPCDWS_MOReportMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
