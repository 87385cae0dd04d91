/*
 * Fetches a file from the bank by name with a "download" message and returns its content with the
 * line breaks removed. When the head's return code is not "0", it throws a service exception that
 * carries the file name and the bank's message.
 */
package kd.ebg.aqap.banks.bod.cmp.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bod.cmp.utils.BOD_CMPUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryPayProxyDownload {

    //下载结果文件，返回与serial_record相同的“|”分隔记录
    public String doBiz(String fileName) {
        Element root = Packer.createHead("download", Sequence.genSequence());
        JDomUtils.addChild(JDomUtils.addChild(root, "body"), "file_name", fileName);
        Element reply = BOD_CMPUtils.send(root);
        BankResponse rsp = Parser.parserHead(reply);
        if (!"0".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("下载文件%1$s失败：%2$s", "QueryPayProxyDownload_0",
                    "ebg-aqap-banks-bod-cmp"), fileName, rsp.getResponseMessage()));
        }
        // One record a line, each field ending with '|': joined, the lines read as serial_record.
        return reply.getChild("body").getChildText("file_content").replaceAll("[\r\n]", "");
    }
}
