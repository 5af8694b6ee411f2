/*
 * Holds the single method id of the data-collection MO report service and converts between that id
 * and its enum constant through getNumber and valueOf.
 */
package app.push.protocol;

public enum S_GWRDWS_MOReportMethodIdPojo
        {
            METHOD_DATACOLLECT_S_GWRDWS_MOReport_M_GWRDWS_MOReport(213874619, 213874619),
            ;
            
            
            public static final int METHOD_DATACOLLECT_S_GWRDWS_MOReport_M_GWRDWS_MOReport_VALUE = 213874619;
            
            public final int getNumber() { return value; }
            
            /**
             * Only 213874619 maps to a constant. Every other int, 0 included, returns null, so a
             * caller decoding an id must handle null.
             */
            public static S_GWRDWS_MOReportMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 213874619: return METHOD_DATACOLLECT_S_GWRDWS_MOReport_M_GWRDWS_MOReport;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private S_GWRDWS_MOReportMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
