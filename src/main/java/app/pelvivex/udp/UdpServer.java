/*
 * Runs a UDP discovery listener on a fixed port and sends JSON broadcasts to other devices. The
 * run loop drops its own packets and those without the shared Identity. A message with an empty
 * csid is a query and is answered with changSuoMsg. A message carrying a csid is a reply and is
 * acted on only while a round is open, meaning regFinish or checkFinish is false. The first
 * matching reply sets the flag back to true and forwards the message to MainActivity's handler.
 */
package app.pelvivex.udp;

import app.pelvivex.meal.MainActivity;
import app.pelvivex.utils.PubVariable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpServer extends Thread {
    public static final String Identity = "c1b1402277";
    public final int Port = 8993;
    public UdpMessage requireReg = new UdpMessage();
    public UdpMessage requireCheckCs = new UdpMessage();
    public UdpMessage changSuoMsg = new UdpMessage();

    public boolean isFinish = false;
    public boolean regFinish = true;
    public boolean checkFinish = true;
    private DatagramSocket socket;//声明一个套接字

    public UdpServer() {
        // Types 0 and 1 tag registration and check broadcasts; receivers echo the type back in
        // their reply.
        requireReg.type = 0;
        requireCheckCs.type = 1;
    }
    @Override
    public void run() {
        super.run();

        System.out.println("---UDP 服务端已经启动");

        try {
            //1、创建服务端DatagramSocket，指定端口
            socket = new DatagramSocket(Port);
            while (!isFinish) {
                //2、创建数据报，用于接收客户端发送的数据
                byte[] buf = new byte[512];// 接收Client发过来的消息
                DatagramPacket packet = new DatagramPacket(buf, buf.length);

                //3、接收客户端发送的数据
                socket.receive(packet);//此方法在接收到数据报之前会一直阻塞
                String ip = packet.getAddress().getHostAddress();
                // This device's own broadcasts reach its own socket too; skipping its own IP keeps
                // it from answering or handling them.
                if (ip.equals(PubVariable.deviceIp))
                    continue;
                int port = packet.getPort();

                int length = packet.getLength();
                // Decoded with the platform default charset, matching getBytes on the sending
                // side.
                String getMsg = new String(buf, 0, length);

                UdpMessage udpMessage;
                try {
                    udpMessage = JSON.parseObject(getMsg, UdpMessage.class);
                } catch (JSONException e) {
                    continue;
                }
                // Malformed JSON, a missing identity or one different from Identity are all
                // dropped silently, so only peers using the same constant are heard.
                if (udpMessage == null || udpMessage.identity == null || !udpMessage.identity.equals(Identity))
                    continue;

                // A query is answered only once changSuoMsg holds a csid; the reply copies the
                // query's type so the asker can match it to its round.
                if (udpMessage.csid == null || udpMessage.csid.equals("")){
                    if (changSuoMsg.csid == null || changSuoMsg.csid.equals(""))
                        continue;

                    changSuoMsg.type = udpMessage.type;
                    byte[] msg = JSON.toJSONString(changSuoMsg).getBytes();
                    // The reply goes to the sender's address but to the fixed Port, not the
                    // packet's source port, because sendBroadcast sends from a separate
                    // short-lived socket.
                    DatagramPacket receivePacket = new DatagramPacket(msg, msg.length,
                            packet.getAddress(), Port);
                    socket.send(receivePacket);
                    continue;
                }

                // With both flags true no round is open, so stray replies are ignored.
                if (regFinish && checkFinish)
                    continue;

                if (udpMessage.type == 0 ) {
                    if (!regFinish) {
                        // Setting the flag before posting means only the first type-0 reply in a
                        // round reaches MainActivity.
                        regFinish = true;
                        MainActivity.INSTANCE.mHandler.sendMessage(MainActivity.INSTANCE.mHandler.obtainMessage(MainActivity.AutoRegDevice, udpMessage));
                    }
                }else if ( udpMessage.type == 1 ) {
                    if ( !checkFinish) {
                        // A check reply counts only if the peer logged in earlier and has a
                        // different csid; e.g. peer time 100 against our 200 with another ID
                        // triggers HasOtherCsDeviceOpen, while a later or same-ID peer leaves the
                        // round open.
                        if ( udpMessage.time < PubVariable.deviceLoginTime && !udpMessage.csid.equals(PubVariable.deviceLoginResult.Current.ID)) {
                            checkFinish = true;
                            MainActivity.INSTANCE.mHandler.sendMessage(MainActivity.INSTANCE.mHandler.obtainMessage(MainActivity.HasOtherCsDeviceOpen, udpMessage));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Any IO failure, including failing to bind the port, ends the loop.
            e.printStackTrace();
        }finally {
            System.out.println("---UDP 服务端已经结束");
            if (socket != null) {
                socket.close();
                socket = null;
            }
            // Marks the server as stopped whether the loop ended normally or through an exception.
            isFinish = true;
        }
    }

    /**
     * 发送广播
     * @param type 0 注册广播   1  确认门店变更信息广播
     */
    public void sendBroadcast(final int type) {
        // Each call sends from its own short-lived thread and socket, so it can run from the UI
        // thread and never uses the listener's socket.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    String sendMsg = "";
                    if (type == 0) {
                        sendMsg = JSON.toJSONString(requireReg);
                    }else if (type == 1) {
                        sendMsg = JSON.toJSONString(requireCheckCs);
                    }
                    // A type other than 0 or 1 leaves sendMsg empty, so nothing is sent.
                    if (sendMsg == null || sendMsg.equals(""))
                        return;

                    // 1、创建udp服务,通过DatagramSocket对象
                    socket = new DatagramSocket();
                    byte[] buf = sendMsg.getBytes();
                    // The target is the limited broadcast address unless the meal.udp system
                    // property names another host; the port matches the listener so peers' run
                    // loops receive it.
                    DatagramPacket packet = new DatagramPacket(buf, buf.length, InetAddress.getByName(System.getProperty("meal.udp", "255.255.255.255")), Port);
                    socket.send(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null)
                        socket.close();
                }
            }
        }).start();
    }
}
