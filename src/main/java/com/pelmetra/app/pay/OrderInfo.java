package com.pelmetra.app.pay;

import com.pelmetra.app.entity.Goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order as the cart builds it and the server keeps it. roomno's last digit is the payment
 * state: 0 paid, 1 awaiting payment, 2 cash on delivery. status: 0 waiting, 1 shipping, 2 received.
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int userid;
	public int areacode;
	public String buildno;
	public String roomno;
	public double totalamount;
	public int score;
	public int status;
	public int type;
	public String usermemo;
	public String address;
	public String productname;
	public String outtradeno;
	public String sendTime;
	public String cTime;
	public List<Goods> goodItems = new ArrayList<Goods>();

	public int getStatus() {
		return status;
	}

	public String getOuttradeno() {
		return outtradeno;
	}

	public String getcTime() {
		return cTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getRoomno() {
		return roomno;
	}

	public double getTotalamount() {
		return totalamount;
	}
}
