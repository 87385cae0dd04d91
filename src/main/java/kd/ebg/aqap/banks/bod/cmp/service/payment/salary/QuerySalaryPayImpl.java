/*
 * Queries the bank for the outcome of a salary batch and sets a state on each payment in it. pack
 * builds an XML request keyed by batch number and transaction date. parse reads the reply, whose
 * records come either inline or from a file named in the reply and fetched through
 * QueryPayProxyDownload. Records are '|'-separated fields matched to payments by the 1-based row
 * number that SalaryPayImpl.pack stored as each payment's bank reference. Each row is checked
 * against payee name and amount before its status is applied.
 */
package kd.ebg.aqap.banks.bod.cmp.service.payment.salary;

import java.io.InputStream;
import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bod.cmp.service.Packer;
import kd.ebg.aqap.banks.bod.cmp.service.Parser;
import kd.ebg.aqap.banks.bod.cmp.service.QueryPayProxyDownload;
import kd.ebg.aqap.banks.bod.cmp.utils.BOD_CMPUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QuerySalaryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    EBGLogger logger = EBGLogger.getInstance().getLogger(QuerySalaryPayImpl.class);


    /**
     * Caps a query batch at 2000 payments, matching SalaryPayImpl's batch size.
     */
    @Override
    public int getBatchSize() {
        return 2000;
    }

    //完整报文
    @Override
    public String pack(BankPayRequest bankPayRequest) {

        // Only the first payment supplies batch number and submit time, so the list must hold at
        // least one payment.
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();

        //根据当前业务代码和数据 构造xml
        Element root = Packer.createHead("200201", Sequence.genSequence());  //根节点
        Element body = JDomUtils.addChild(root, "body");  //请求报文体

        JDomUtils.addChild(body, "batch_no", paymentInfos.get(0).getBankBatchSeqId()); //批次号
        JDomUtils.addChild(body, "cms_corp_no", RequestContextUtils.getBankParameterValue("CORP_NO"));

        // A non-empty testServerDate bank parameter overrides the date; otherwise the first
        // payment's submit-success time is formatted as yyyyMMdd, dropping the time of day.
        String bankParameterValue = RequestContextUtils.getBankParameterValue("testServerDate");
        JDomUtils.addChild(body, "tr_acdt", StringUtils.isEmpty(bankParameterValue)
                ? paymentInfos.get(0).getSubmitSuccessTime().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                : bankParameterValue); //交易日期
        JDomUtils.addChild(body, "serial_no", "");  //交易流水号

        String encoding = RequestContextUtils.getCharset();

        String xmlMessage = JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);

        return Packer.buildCommonMsg(xmlMessage);
    }

    //解析报文  主要是判断这一批的状态
    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        // A header response code other than "0" throws with the bank's code and message, changing
        // no payment.
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);

        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();

        BankResponse rsp = Parser.parserHead(root);

        if ("0".equals(rsp.getResponseCode())) {
            Element head = root.getChild("head");
            String file_flag = head.getChildTextTrim( "file_flag");   //file_flag = 1，返回文件名节点：file_name。  file_flag = 0返回交易记录节点

            logger.info("返回file_flag:为"+file_flag);

            Element body = root.getChild("body");
            String record_num = body.getChildTextTrim( "record_num"); //返回笔数
            String field_num = body.getChildTextTrim("field_num"); //返回字段数
            // An exact "0" record count throws instead of leaving the batch unresolved.
            if ("0".equals(record_num)) {// 未找到记录
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("交易结果未知，银行返回的交易记录数为0，无法确定交易状态。","QuerySalaryPayImpl_2",
                        "ebg-aqap-banks-bod-cmp"));
            } else {
                //如果为1，则下载文件
                String data = "" ;
                // file_flag "1" downloads the named file as the record text, "0" takes the inline
                // serial_record, and any other value returns the payments unchanged.
                if("1".equals(file_flag)){
                    String file_name = body.getChildTextTrim( "file_name");   //文件名
                    QueryPayProxyDownload proxyDownload = new QueryPayProxyDownload();

                    data = proxyDownload.doBiz(file_name);
                }else if("0".equals(file_flag)){
                    data = body.getChildTextTrim( "serial_record");  //记录行，字段由“|”分隔
                }else{
                    logger.info("银行返回的文件标识不正确，无法确定付款状态");
                    return new EBBankPayResponse(paymentInfos);
                }

                int _recordNum = Integer.parseInt(record_num);
                int _field_num = Integer.parseInt(field_num);
                String[] splits = StringUtils.split(data,"|");


                // Payments are keyed by bank reference, the 1-based row number SalaryPayImpl.pack
                // wrote, e.g. the third upload row has reference "3".
                Map<String, PaymentInfo> payInfoMap = new HashMap<>(16);
                for (PaymentInfo paymentInfo : paymentInfos) {
                    payInfoMap.put(paymentInfo.getBankRefID(), paymentInfo);
                }
                //逐条解析记录行并设置付款状态
                for (int i = 1; i <= _recordNum; i++) {
                    // Row i starts at token field_num * i, so row 0's tokens are never read;
                    // offsets 0, 1, 6, 8 and 10 hold status, sequence number, payee name, amount
                    // and message, e.g. field_num 11 and i = 1 give tokens 11, 12, 17, 19 and 21.
                    String stat = splits[_field_num * i];
                    String seq = splits[_field_num * i + 1];
                    String accountName = splits[_field_num * i + 6];
                    String amt = splits[_field_num * i + 8];
                    String msg = splits[_field_num * i + 10];
                    // Rows with an unmatched sequence number, and rows failing the name and amount
                    // check, are skipped, leaving that payment's state unchanged.
                    PaymentInfo paymentInfo = payInfoMap.get(seq);
                    if (paymentInfo == null) {
                        logger.info("序号{}没有匹配的付款记录",seq);
                        continue;
                    }
                    //校验账户名称和金额
                    boolean match = matchPayInfo(paymentInfo,accountName,amt);
                    if (!match){
                        continue;
                    }

                    // Status "6" gives FAIL, "9" SUCCESS, "3" SUBMITED and any other code UNKNOWN,
                    // with the raw code kept alongside.
                    if ("6".equals(stat)){
                        EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.FAIL,PaymentState.FAIL.getCnName(),stat,msg);
                    }else if ("9".equals(stat)){
                        EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.SUCCESS,PaymentState.SUCCESS.getCnName(),stat,PaymentState.SUCCESS.getCnName());
                    }else if("3".equals(stat)){
                        EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.SUBMITED,PaymentState.SUBMITED.getCnName(),stat,msg);
                    }else{
                        EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.UNKNOWN,PaymentState.UNKNOWN.getCnName(),stat,msg);
                    }
                }


            }

        } else throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("交易未确认，银行返回的交易状态码为：%1$s,银行返回的信息为：%2$s", "QuerySalaryPayImpl_1",
                "ebg-aqap-banks-bod-cmp"),
                rsp.getResponseCode(), rsp.getResponseMessage()));

        return new EBBankPayResponse(paymentInfos);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "200201"; //查询交易结果
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发工资查询", "QuerySalaryPayImpl_0", "ebg-aqap-banks-bod-cmp");
    }

    /**
     * True only when name and amount are non-empty, the name equals the payee name exactly and the
     * amount equals the payment's amount numerically.
     */
    private boolean matchPayInfo(PaymentInfo paymentInfo,String accountName,String amount){
        //校验金额和账户
        if (StringUtils.isEmpty(amount)) {
            logger.info("银行返回金额为空===无法匹配");
            return false;
        }
        if (StringUtils.isEmpty(accountName)) {
            logger.info("银行返回账户名称为空===无法匹配");
            return false;
        }

        if (!accountName.equals(paymentInfo.getIncomeAccName())) {
            logger.info("银行返回账户名称{}和当前账户名称{}不匹配", accountName, paymentInfo.getIncomeAccName());
            return false;
        }

        // compareTo ignores scale, so "100.5" matches 100.50; a non-numeric amount throws
        // NumberFormatException.
        BigDecimal bankAmount = new BigDecimal(amount);
        if (bankAmount.compareTo(paymentInfo.getAmount()) != 0) {
            logger.info("银行返回的金额{}和当前金额{}不匹配", bankAmount, paymentInfo.getAmount());
            return false;
        }
        return true;

    }

    /**
     * The superclass reads the raw reply, which BOD_CMPUtils.parseRecvMsg then processes before
     * parse receives it.
     */
    @Override
    public String recv(InputStream inputStream) {
        return BOD_CMPUtils.parseRecvMsg(super.recv(inputStream));
    }
}
