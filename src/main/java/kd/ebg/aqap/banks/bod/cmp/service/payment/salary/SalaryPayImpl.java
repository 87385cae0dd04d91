/*
 * Submits a batch of salary payments as one bank request plus an uploaded '|'-separated file of
 * payee rows. pack builds the XML header and body from the first payment's batch and account data.
 * It then writes each payment as a row, stamping the row's 1-based number as the payment's bank
 * reference. The file is uploaded through ProxyUpload before the message to send is returned.
 * parse marks every payment SUBMITED on response code "0" and UNKNOWN otherwise; final outcomes
 * come later from QuerySalaryPayImpl, the class defaultQueryClass names.
 */
package kd.ebg.aqap.banks.bod.cmp.service.payment.salary;

import java.io.InputStream;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bod.cmp.BankBussinessConfig;
import kd.ebg.aqap.banks.bod.cmp.service.Packer;
import kd.ebg.aqap.banks.bod.cmp.service.Parser;
import kd.ebg.aqap.banks.bod.cmp.service.ProxyUpload;
import kd.ebg.aqap.banks.bod.cmp.utils.BOD_CMPUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class SalaryPayImpl extends AbstractPayImpl implements IPay {

    private static final String FILE_HEADER = "acno|acname|amt|postscript|";

    @Override
    public int getBatchSize() {
        return 2000;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QuerySalaryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();

        // Batch number, paying account, currency, total amount and explanation are taken from the
        // first payment only, so the list must be non-empty.
        Element root = Packer.createHead("300002", paymentInfos.get(0).getBankBatchSeqId(),true);
        Element body = JDomUtils.addChild(root, "body");

        JDomUtils.addChild(body, "batch_no", paymentInfos.get(0).getBankBatchSeqId());
        JDomUtils.addChild(body, "pay_acno", paymentInfos.get(0).getAccNo());
        JDomUtils.addChild(body, "pay_cur_code", paymentInfos.get(0).getCurrency());
        JDomUtils.addChild(body, "pay_acname", paymentInfos.get(0).getAccName());
        JDomUtils.addChild(body, "as_flag", "0");  //提交方式
        // A missing project number for the paying account stops the submission before any file is
        // built or uploaded.
        String projectNo = BankBussinessConfig.getProjectNo(bankPayRequest.getAcnt().getAccNo());
        if (StringUtils.isEmpty(projectNo)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("项目编号信息必填，请在“查询与支付>银企账户>附加属性”内配置“项目编码”，再提交付款单据。", "SalaryPayImpl_1",
                    "ebg-aqap-banks-bod-cmp"));
        }
        JDomUtils.addChild(body, "projno", projectNo);
        // amt is the first payment's total amount rather than a sum of the rows computed here,
        // while count is the list size.
        JDomUtils.addChild(body, "amt", String.valueOf(paymentInfos.get(0).getTotalAmount()));   //总金额
        JDomUtils.addChild(body, "count", String.valueOf(paymentInfos.size()));  //总笔数
        JDomUtils.addChild(body, "purpose", paymentInfos.get(0).getExplanation());
        JDomUtils.addChild(body, "postscript", paymentInfos.get(0).getExplanation());
        JDomUtils.addChild(body, "tranfg", "1");

        // The name is sent in the body and also used as the upload target, e.g. batch B01 gives
        // salary_pay_B01.txt.
        String fileName = "salary_pay_"+paymentInfos.get(0).getBankBatchSeqId()+".txt";
        JDomUtils.addChild(body, "file_name", fileName);

        StringBuilder  fileTextBuffer = new StringBuilder();
        // The column order in FILE_HEADER must match the order in which each row is appended
        // below. Every line ends with '|' and CRLF.
        fileTextBuffer.append(FILE_HEADER);
        fileTextBuffer.append("\r\n");
        // Row numbers start at 1 and are written to each payment before its row is appended;
        // QuerySalaryPayImpl looks up result rows by this number, so numbering and row order must
        // stay in step.
        for (int i=0 ;i<paymentInfos.size();i++) {
            //银行侧序号
            paymentInfos.get(i).setBankRefID((i+1)+"");   //需要存下来序号,方便查询
            fileTextBuffer.append(paymentInfos.get(i).getIncomeAccNo());   //指定顺序
            fileTextBuffer.append('|');
            fileTextBuffer.append(paymentInfos.get(i).getIncomeAccName()).append('|');
            fileTextBuffer.append(paymentInfos.get(i).getAmount()).append('|');
            fileTextBuffer.append(paymentInfos.get(i).getExplanation()).append('|');
            fileTextBuffer.append("\r\n");
        }

        String encoding = RequestContextUtils.getCharset();

        String xmlMessage = JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);

        // The upload runs inside pack, before the request is sent; a false result throws, so no
        // request goes out for a batch whose file failed to upload.
        ProxyUpload proxyUpload = new ProxyUpload(fileTextBuffer.toString());
        if (!proxyUpload.doBiz(fileName)){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("上传文件请求失败。", "SalaryPayImpl_2",
                    "ebg-aqap-banks-bod-cmp"));
        }
        return Packer.buildCommonMsg(xmlMessage);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);

        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();

        BankResponse rsp = Parser.parserHead(root);

        // This reply only confirms acceptance: code "0" gives SUBMITED and any other code UNKNOWN,
        // both recording the bank's code and message, and neither path throws.
        if ("0".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, PaymentState.SUBMITED.getCnName(), rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), rsp.getResponseCode(), rsp.getResponseMessage());
        }
        return new EBBankPayResponse(paymentInfos);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "300002"; //代发工资
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发工资", "SalaryPayImpl_0", "ebg-aqap-banks-bod-cmp");
    }


    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Accepts only payments whose sub-business type is pay_for_salary, ignoring case, and that
        // UseConvertor.isSalary also accepts.
        if ("pay_for_salary".equalsIgnoreCase(paymentInfo.getSubBizType())) {
            return UseConvertor.isSalary(paymentInfo);
        }
        return false;
    }

    @Override
    public String recv(InputStream inputStream) {
        return BOD_CMPUtils.parseRecvMsg(super.recv(inputStream));
    }
}
