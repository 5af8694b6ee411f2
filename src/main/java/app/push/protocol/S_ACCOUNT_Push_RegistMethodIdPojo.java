/*
 * Maps each account registration method of the push protocol to a fixed int id and back again.
 * Each enum constant is built with one number used as both index and value, and getNumber returns
 * that value. valueOf(int) turns an incoming number back into its constant. The _VALUE ints repeat
 * the same numbers as compile-time constants, so they can appear where an enum constant cannot,
 * such as case labels in a switch on a raw int. This int overload does not clash with the
 * valueOf(String) that every Java enum inherits.
 */
package app.push.protocol;

public enum S_ACCOUNT_Push_RegistMethodIdPojo
        {
            /**
             * Both constructor arguments carry the same id. A new entry needs an id not used
             * elsewhere in this enum, plus a matching _VALUE constant and a matching case in
             * valueOf.
             */
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PC_Regist(1569081381, 1569081381),
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PEA_Regist(523959457, 523959457),
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PEA_Deregist(1909135568, 1909135568),
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_SEA_GetAppAccessToken(1004141034, 1004141034),
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_SEA_Deregister(1642104712, 1642104712),
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_ACC_RegisterTelNum(1543092900, 1543092900),
            METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_ACC_RegisterDeviceInfo(1966874675, 1966874675),
            ;
            
            
            /**
             * Each _VALUE constant must equal the id given to its enum constant above. Nothing
             * checks this, so a mismatch would make code that uses the constant disagree with
             * valueOf.
             */
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PC_Regist_VALUE = 1569081381;
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PEA_Regist_VALUE = 523959457;
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PEA_Deregist_VALUE = 1909135568;
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_SEA_GetAppAccessToken_VALUE = 1004141034;
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_SEA_Deregister_VALUE = 1642104712;
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_ACC_RegisterTelNum_VALUE = 1543092900;
            public static final int METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_ACC_RegisterDeviceInfo_VALUE = 1966874675;
            
            public final int getNumber() { return value; }
            
            /**
             * Lookup by switch: valueOf(523959457) returns the PEA_Regist constant. Any number not
             * listed, such as 0, returns null instead of throwing, so callers must check for null.
             */
            public static S_ACCOUNT_Push_RegistMethodIdPojo valueOf(int value) {
                switch (value) {
                    case 1569081381: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PC_Regist;
                    case 523959457: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PEA_Regist;
                    case 1909135568: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_PEA_Deregist;
                    case 1004141034: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_SEA_GetAppAccessToken;
                    case 1642104712: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_P_ACCOUNT_SEA_Deregister;
                    case 1543092900: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_ACC_RegisterTelNum;
                    case 1966874675: return METHOD_ACCOUNTSERVICE_S_ACCOUNT_Push_Regist_ACC_RegisterDeviceInfo;
                    default: return null;
                }
            }
            
            private final int index;
            /**
             * The id that getNumber reports.
             */
            private final int value;
            private S_ACCOUNT_Push_RegistMethodIdPojo(int index, int value) {
                this.index = index;
                this.value = value;
            }
         
        }
