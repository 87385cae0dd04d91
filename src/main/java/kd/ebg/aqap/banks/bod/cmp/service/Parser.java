/*
 * Copies the return code and message from a reply's head into a BankResponse, which the upload and
 * download calls compare with "0".
 */
package kd.ebg.aqap.banks.bod.cmp.service;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

public class Parser {

    //报文头的返回码和返回信息
    public static BankResponse parserHead(Element root) {
        // A reply without a head element makes the next lines throw NullPointerException.
        Element head = root.getChild("head");
        BankResponse rsp = new BankResponse();
        rsp.setResponseCode(head.getChildTextTrim("ret_code"));
        rsp.setResponseMessage(head.getChildTextTrim("ret_info"));
        return rsp;
    }
}
