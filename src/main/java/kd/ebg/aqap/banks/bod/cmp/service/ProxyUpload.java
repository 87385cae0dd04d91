package kd.ebg.aqap.banks.bod.cmp.service;

import java.io.IOException;

import kd.ebg.aqap.banks.bod.cmp.utils.BOD_CMPUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class ProxyUpload {
    EBGLogger logger = EBGLogger.getInstance().getLogger(ProxyUpload.class);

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
        try {
            BankResponse rsp = Parser.parserHead(BOD_CMPUtils.send(root));
            logger.info("上传文件{}，银行返回：{} {}", fileName, rsp.getResponseCode(), rsp.getResponseMessage());
            return "0".equals(rsp.getResponseCode());
        } catch (IOException e) {
            logger.info("上传文件{}失败：{}", fileName, e);
            return false;
        }
    }
}
