/*
 * Extends the core result codes with negative codes for session, account-lock and busy-server
 * failures.
 */
package com.lanrato.riversdk.globalconstant;

import com.lanrato.riversdk.core.constant.CoreResultCodes;

public interface ErrorCodes extends CoreResultCodes {

    int ERROR_CODE_SESSION_INVALID = -900101;

    int ERROR_CODE_ACCOUNT_LOCKED   = -900111;

    int ERROR_CODE_SERVER_BUSY      = -900200;

}
