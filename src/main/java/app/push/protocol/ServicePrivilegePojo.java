/*
 * Lists eight service privileges with small ids from 1 to 8. getNumber returns a privilege's id,
 * and valueOf(int) maps an id back to its privilege. The _VALUE ints hold the same numbers as
 * compile-time constants. Each enum constant passes its id as both index and value, so the two
 * always match here.
 */
package app.push.protocol;

public enum ServicePrivilegePojo
        {
            /**
             * Ids run consecutively from 1. A new privilege needs the next free id plus a matching
             * _VALUE constant and a matching valueOf case.
             */
            Service_PTS(1, 1),
            Service_Message(2, 2),
            Service_File(3, 3),
            Service_File_Public(4, 4),
            Service_File_Upload(5, 5),
            Service_AppRunData(6, 6),
            Service_LBS(7, 7),
            Service_MO_SEND(8, 8),
            ;
            
            
            public static final int Service_PTS_VALUE = 1;
            public static final int Service_Message_VALUE = 2;
            public static final int Service_File_VALUE = 3;
            public static final int Service_File_Public_VALUE = 4;
            public static final int Service_File_Upload_VALUE = 5;
            public static final int Service_AppRunData_VALUE = 6;
            public static final int Service_LBS_VALUE = 7;
            public static final int Service_MO_SEND_VALUE = 8;
            
            public final int getNumber() { return value; }
            
            /**
             * valueOf(5) returns Service_File_Upload. Anything outside 1 to 8, such as 0 or 9,
             * returns null rather than throwing, so callers must check the result.
             */
            public static ServicePrivilegePojo valueOf(int value) {
                switch (value) {
                    case 1: return Service_PTS;
                    case 2: return Service_Message;
                    case 3: return Service_File;
                    case 4: return Service_File_Public;
                    case 5: return Service_File_Upload;
                    case 6: return Service_AppRunData;
                    case 7: return Service_LBS;
                    case 8: return Service_MO_SEND;
                    default: return null;
                }
            }
            
            private final int index;
            private final int value;
            private ServicePrivilegePojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
