package kd.ebg.aqap.banks.bod.cmp.service;

import java.nio.charset.Charset;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Packer {

    public static Element createHead(String trCode, String seqNo) {
        return createHead(trCode, seqNo, false);
    }

    //根节点及报文头，hasFile为true时file_flag为1
    public static Element createHead(String trCode, String seqNo, boolean hasFile) {
        Element root = new Element("root");
        Element head = JDomUtils.addChild(root, "head");
        JDomUtils.addChild(head, "tr_code", trCode);
        JDomUtils.addChild(head, "cms_corp_no", RequestContextUtils.getBankParameterValue("CORP_NO"));
        JDomUtils.addChild(head, "req_no", seqNo);
        JDomUtils.addChild(head, "file_flag", hasFile ? "1" : "0");
        return root;
    }

    /**
     * The message as it goes on the wire: eight digits giving the XML's length in bytes in the
     * bank's charset, then the XML.
     */
    public static String buildCommonMsg(String xml) {
        return String.format("%08d", xml.getBytes(Charset.forName(RequestContextUtils.getCharset())).length) + xml;
    }
}
