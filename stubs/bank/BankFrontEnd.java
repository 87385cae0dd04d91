// Stand-in for the bank's front-end: a server on this machine, one message a connection, that keeps
// uploaded files, takes a 300002 batch when its file agrees with count and amt, pays or fails each row,
// and answers 200201 from the batches it holds, inline up to INLINE_MAX records, else in a result file.
package bank;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.banks.bod.cmp.service.Packer;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BankFrontEnd {
    private static final int INLINE_MAX = 3;
    private static final String FIELDS = "stat|seq|batch_no|pay_acno|acno|cur_code|acname|postscript|amt|tr_acdt|msg|serial_no|";
    private final Map<String, String> files = new HashMap<>();
    private final Map<String, List<String>> batches = new HashMap<>();

    public static void main(String[] args) throws IOException {
        System.out.println("bank front-end on port " + start(Integer.parseInt(args[0])).getLocalPort());
    }

    public static ServerSocket start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        BankFrontEnd bank = new BankFrontEnd();
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    String charset = RequestContextUtils.getCharset();
                    InputStream in = socket.getInputStream();
                    String xml = new String(in.readNBytes(Integer.parseInt(new String(in.readNBytes(8), charset))), charset);
                    xml = JDomUtils.root2StringWithoutXMLDeclaration(bank.answer(JDomUtils.string2Root(xml, charset)), charset);
                    socket.getOutputStream().write(Packer.buildCommonMsg(xml).getBytes(charset));
                } catch (IOException | RuntimeException e) {
                    System.err.println(e);
                }
            }
        }).start();
        return server;
    }

    private Element answer(Element request) {
        Element head = request.getChild("head"), body = request.getChild("body"), out = new Element("body");
        String trCode = head.getChildTextTrim("tr_code"), fileName = body.getChildTextTrim("file_name"), error = null;
        try {
            if ("upload".equals(trCode)) {
                error = files.putIfAbsent(fileName, body.getChildText("file_content")) == null ? null : fileName + " is uploaded already";
            } else if ("download".equals(trCode)) {
                error = files.containsKey(fileName) ? null : "no file " + fileName;
                JDomUtils.addChild(out, "file_content", files.get(fileName));
            } else if ("300002".equals(trCode)) {
                error = files.containsKey(fileName) ? pay(body, files.get(fileName)) : fileName + " is not uploaded";
            } else if ("200201".equals(trCode)) {
                query(body.getChildTextTrim("batch_no"), out);
            } else {
                error = "unknown tr_code " + trCode;
            }
        } catch (RuntimeException e) {
            error = e.toString();
        }
        Element reply = Packer.createHead(trCode, head.getChildTextTrim("req_no"), out.getChild("file_name") != null);
        JDomUtils.addChild(reply.getChild("head"), "ret_code", error == null ? "0" : "1");
        JDomUtils.addChild(reply.getChild("head"), "ret_info", error == null ? "ok" : error);
        return reply.addContent(out);
    }

    private String pay(Element body, String file) {
        String batchNo = body.getChildTextTrim("batch_no"), count = body.getChildTextTrim("count"), amt = body.getChildTextTrim("amt");
        String[] lines = file.split("\r?\n");
        List<String> records = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 1; i < lines.length; i++) {
            String[] row = lines[i].split("\\|", -1);  // acno|acname|amt|postscript|
            BigDecimal amount = new BigDecimal(row[2]);
            total = total.add(amount);
            String msg = amount.signum() <= 0 ? "amount is not positive"
                    : row[0].matches("\\d+") ? "paid" : "account number is not all digits";
            records.add(String.join("|", "paid".equals(msg) ? "9" : "6", String.valueOf(i), batchNo, body.getChildTextTrim("pay_acno"),
                    row[0], body.getChildTextTrim("pay_cur_code"), row[1], row[3], row[2], "", msg, batchNo + "-" + i, ""));
        }
        if (records.size() != Integer.parseInt(count) || total.compareTo(new BigDecimal(amt)) != 0) {
            return "count " + count + " and amt " + amt + ", but the file has " + records.size() + " rows adding up to " + total;
        }
        batches.put(batchNo, records);
        return null;
    }

    private void query(String batchNo, Element out) {
        List<String> records = batches.getOrDefault(batchNo, List.of());
        JDomUtils.addChild(out, "record_num", String.valueOf(records.size()));
        JDomUtils.addChild(out, "field_num", String.valueOf(FIELDS.split("\\|").length));
        if (records.size() <= INLINE_MAX) {
            JDomUtils.addChild(out, "serial_record", FIELDS + String.join("", records));
        } else {
            files.put("result_" + batchNo + ".txt", FIELDS + "\r\n" + String.join("\r\n", records) + "\r\n");
            JDomUtils.addChild(out, "file_name", "result_" + batchNo + ".txt");
        }
    }
}
