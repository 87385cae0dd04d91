/*
 * Uploads text to the bank under a given file name in an "upload" message flagged as carrying a
 * file. It reports whether the head's return code is "0".
 */
package kd.ebg.aqap.banks.bod.cmp.service;

import kd.ebg.aqap.banks.bod.cmp.utils.BOD_CMPUtils;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class ProxyUpload {
    private final String fileContent;

    public ProxyUpload(String fileContent) {
        this.fileContent = fileContent;
    }

    //上传文件，银行受理返回true
    public boolean doBiz(String fileName) {
        Element root = Packer.createHead("upload", Sequence.genSequence(), true);
        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "file_name", fileName);
        JDomUtils.addChild(body, "file_content", fileContent);
        // Any other code, including a missing one, gives false; network failures throw from
        // BOD_CMPUtils.send instead.
        return "0".equals(Parser.parserHead(BOD_CMPUtils.send(root)).getResponseCode());
    }
}
