/*
 * Pairs a PrintGroup identifier with its PrintItemResult detail; both start null.
 */
package app.pelvivex.http.entity;

import app.pelvivex.http.result.PrintItemResult;

public class AddWaitPrintParams {

    public PrintGroup id;
    public PrintItemResult detail;

}
