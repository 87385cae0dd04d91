/*
 * Carries one XML message to the bank and back. send writes the root without a declaration in the
 * configured charset and prefixes its byte length through Packer.buildCommonMsg. It writes the
 * result over a new socket to the host and port settings, reads until the far side closes, strips
 * the eight-digit prefix with parseRecvMsg and parses the rest.
 */
package kd.ebg.aqap.banks.bod.cmp.utils;

import java.io.IOException;
import java.net.Socket;

import kd.ebg.aqap.banks.bod.cmp.service.Packer;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BOD_CMPUtils {

    //去掉报文前8位长度，得到xml
    public static String parseRecvMsg(String msg) {
        // The prefix is not checked against the real length, and input shorter than eight
        // characters throws StringIndexOutOfBoundsException.
        return msg.substring(8);
    }

    /** Sends one message to the bank's front-end on a connection of its own, and gives back the reply's root. */
    public static Element send(Element root) {
        String charset = RequestContextUtils.getCharset();
        String msg = Packer.buildCommonMsg(JDomUtils.root2StringWithoutXMLDeclaration(root, charset));
        try (Socket socket = new Socket(RequestContextUtils.getBankParameterValue("host"),
                Integer.parseInt(RequestContextUtils.getBankParameterValue("port")))) {
            socket.getOutputStream().write(msg.getBytes(charset));
            // readAllBytes waits for end of stream, so a reply counts as complete only once the
            // bank closes the connection.
            return JDomUtils.string2Root(parseRecvMsg(new String(socket.getInputStream().readAllBytes(), charset)), charset);
        } catch (IOException e) {
            // Only IOException is wrapped; a non-numeric port setting or an unparsable reply
            // throws its own exception.
            throw EBExceiptionUtil.serviceException(e.toString());
        }
    }
}
