/*
 * Turns a numeric protocol method id into the name given by the first of fourteen method-id enum
 * types that recognizes it. The lookup runs only when debug logging is on. When logging is off, or
 * when no type knows the id, the result is null.
 */
package ib.mn.network.util;

import app.network.constant.NetworkConstants;
import app.push.protocol.ContentsServiceMethodIdPojo;
import app.push.protocol.FileMethodIdPojo;
import app.push.protocol.S_ACCOUNT_Push_RegistMethodIdPojo;
import app.push.protocol.S_ACCOUNT_Service_RouteMethodIdPojo;
import app.push.protocol.S_GWRDWS_MOReportMethodIdPojo;
import app.push.protocol.S_MPCDWS_AppDataUploadMethodIdPojo;
import app.push.protocol.S_MPCDWS_CheckedMOMethodIdPojo;
import app.push.protocol.S_MPCDWS_MOMethodIdPojo;
import app.push.protocol.S_MPCDWS_MOReportMethodIdPojo;
import app.push.protocol.S_MPCPTS_AuthenticateMethodIdPojo;
import app.push.protocol.S_PTSMPC_DevControlMethodIdPojo;
import app.push.protocol.S_PTSMPC_MessageMethodIdPojo;
import app.push.protocol.S_PTSMPC_SessionChkMethodIdPojo;
import app.push.protocol.S_SCSPTS_ReceiveControlMethodIdPojo;

public class MethodIdLookup {
    /**
     * Types are tried in a fixed order and the first non-null valueOf wins, so if two enums share
     * an id, the one earlier in this chain names it. Each hit calls valueOf twice, once to test
     * the id and once to read the name.
     */
    public static String methodNameOf(int type) {
        String methodName = null;
        // With debug logging off no enum is consulted, and callers get null for every id.
        if (NetworkConstants.debugLogging) {
            if (S_ACCOUNT_Push_RegistMethodIdPojo.valueOf(type) != null) {
                methodName = S_ACCOUNT_Push_RegistMethodIdPojo.valueOf(type).name();
            } else if (S_ACCOUNT_Service_RouteMethodIdPojo.valueOf(type) != null) {
                methodName = S_ACCOUNT_Service_RouteMethodIdPojo.valueOf(type).name();
            } else if (S_MPCPTS_AuthenticateMethodIdPojo.valueOf(type) != null) {
                methodName = S_MPCPTS_AuthenticateMethodIdPojo.valueOf(type).name();
            } else if (S_PTSMPC_MessageMethodIdPojo.valueOf(type) != null) {
                methodName = S_PTSMPC_MessageMethodIdPojo.valueOf(type).name();
            } else if (S_PTSMPC_SessionChkMethodIdPojo.valueOf(type) != null) {
                methodName = S_PTSMPC_SessionChkMethodIdPojo.valueOf(type).name();
            } else if (S_PTSMPC_DevControlMethodIdPojo.valueOf(type) != null) {
                methodName = S_PTSMPC_DevControlMethodIdPojo.valueOf(type).name();
            } else if (S_SCSPTS_ReceiveControlMethodIdPojo.valueOf(type) != null) {
                methodName = S_SCSPTS_ReceiveControlMethodIdPojo.valueOf(type).name();
            } else if (ContentsServiceMethodIdPojo.valueOf(type) != null) {
                methodName = ContentsServiceMethodIdPojo.valueOf(type).name();
            } else if (S_MPCDWS_AppDataUploadMethodIdPojo.valueOf(type) != null) {
                methodName = S_MPCDWS_AppDataUploadMethodIdPojo.valueOf(type).name();
            } else if (S_MPCDWS_MOReportMethodIdPojo.valueOf(type) != null) {
                methodName = S_MPCDWS_MOReportMethodIdPojo.valueOf(type).name();
            } else if (S_GWRDWS_MOReportMethodIdPojo.valueOf(type) != null) {
                methodName = S_GWRDWS_MOReportMethodIdPojo.valueOf(type).name();
            } else if (S_MPCDWS_CheckedMOMethodIdPojo.valueOf(type) != null) {
                methodName = S_MPCDWS_CheckedMOMethodIdPojo.valueOf(type).name();
            } else if (S_MPCDWS_MOMethodIdPojo.valueOf(type) != null) {
                methodName = S_MPCDWS_MOMethodIdPojo.valueOf(type).name();
            } else if (FileMethodIdPojo.valueOf(type) != null) {
                // A new method-id enum goes in as another branch of this chain. Placing it earlier
                // changes which name wins for a shared id.
                methodName = FileMethodIdPojo.valueOf(type).name();
            }
        }
        // Null means either logging is off or none of the listed enums matched.
        return methodName;
    }
}
