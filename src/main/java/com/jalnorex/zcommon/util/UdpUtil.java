package com.jalnorex.zcommon.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class UdpUtil {
    //报文主机名
    private String m_sHostName;
    //端口号
    private int m_iServerPort;

    /**
     * 构造方法 两个参数 要指定报文主机名和端口号
     * @param sHostName   主机名
     * @param iPort     端口号
     * @throws IOException
     */
    public UdpUtil(String sHostName, int iPort) throws IOException {
        // Only the host and port are stored; nothing is resolved or opened until a send.
        this.m_sHostName = sHostName;//主机名
        this.m_iServerPort = iPort;//端口号
    }

    /**
     * 构造方法 一个参数 不指定报文主机 只指定端口号
     * @param iPort    端口号
     */
    public UdpUtil(int iPort) {
        // The host stays null, and InetAddress.getByName(null) resolves to the loopback address
        // when send is called.
        this.m_iServerPort = iPort;//端口号
    }

    /**
     * UDP是面向无连接的不可靠通信服务
     * 功能描述：向指定主机和端口发送UDP数据报，DatagramPacket一次只能发送【小于64K的报文】
     * @param msg
     */
    public void send(String msg) throws IOException {
        //注意占用端口号
        DatagramSocket datagramSocket=new DatagramSocket(m_iServerPort);   //创建报文套接字，绑定到端口
        // The socket is bound locally to the same port it sends to, so the call fails with a bind
        // error if that port is already in use.
        try {
        InetAddress inetAddress=InetAddress.getByName(m_sHostName);  //目标主机地址
        // getBytes() uses the platform default charset, unlike sendByBroadcast, which uses UTF-8.
        byte[] buffer=msg.getBytes();  // 把字符转为字节数组形式

        //利用buffer字节数组构成DatagramPacket UDP数据包
        DatagramPacket datagramPacket=new DatagramPacket(buffer , buffer.length , inetAddress , this.m_iServerPort);
        datagramSocket.send(datagramPacket);
        } finally {
            datagramSocket.close();
        }
    }

    /**
     * 功能描述：以组播方式发送UDP数据报
     */
    public void sendByMulticast(String msg) throws IOException {
        MulticastSocket ms = new MulticastSocket();  // 多点广播套接字
        try {
        InetAddress group = InetAddress.getByName("239.0.0.1"); //D类IP地址空间
        // The socket joins the group before sending. It sends on an ephemeral local port to the
        // configured port.
        ms.joinGroup(group);  // 加入组
        byte[] msgs = msg.getBytes();  // 利用msgs字节数组承载msg信息
        DatagramPacket dp2 = new DatagramPacket(msgs, msgs.length);// 多点广播报文
        dp2.setAddress(group); // 根据group多点广播组播地址
        dp2.setPort(this.m_iServerPort); // 指定端口发送
        ms.send(dp2);
        } finally {
            ms.close();
        }
    }

    /**
     * 功能描述：以广播方式 UDP数据报
     */
    public void sendByBroadcast(String msg) throws IOException {
        byte[] buf = msg.getBytes("utf-8");
        DatagramSocket socket = new DatagramSocket();
        try {
        InetAddress addr = InetAddress.getByName("255.255.255.255");
        DatagramPacket dp = new DatagramPacket(buf, buf.length, addr, this.m_iServerPort);
        // No setBroadcast call is made here; the send relies on the socket's default broadcast
        // setting.
        socket.send(dp);
        } finally {
            socket.close();
        }
    }
}
