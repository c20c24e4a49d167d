/*
 * Holds one order's fields and its line items, with a getter and setter for each field and one
 * derived check, isWaitPay. Values are stored and returned exactly as set, and no field is
 * computed from another. isWaitPay reads universalStatus and payStatus each time it is called. The
 * field names match RtOrderEntity's, but here times are long values, several amounts are untyped
 * Object, and OrderDetailsBean does not extend BaseEntity.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

/**
 * Extends BaseEntity. Every setter just assigns its argument, so a list passed to setOrderDetails
 * is kept by reference, not copied.
 */
public class RtCheckOrderEntity extends BaseEntity
{
	private int audioSize;
	private String callbackUrl;
	/**
	 * couponPrice, deduction, deleteTime, payPrice, payTime, quotaPrice and refundTime are typed
	 * Object, so a caller must check for null and the runtime type before using them in arithmetic
	 * or formatting.
	 */
	private Object couponPrice;
	private long createTime;
	private Object deduction;
	private int deleteStatus;
	private Object deleteTime;
	private long expireTime;
	private String extraInfo;
	/**
	 * finalPrice and originalPrice are doubles here, while RtOrderEntity stores the same names as
	 * floats.
	 */
	private double finalPrice;
	private int id;

	/**
	 * Nothing in this class null-checks or walks this list, so it stays null until setOrderDetails
	 * is called.
	 */
	private List<OrderDetailsBean> orderDetails;
	private int orderDuration;
	private int orderFrom;
	private String orderId;
	private String orderName;
	private int orderType;
	private double originalPrice;
	private Object payPrice;
	private int payStatus;
	private Object payTime;
	private int processStatus;
	private String processStatusName;
	private Object quotaPrice;
	private int refundStatus;
	private Object refundTime;
	private int universalStatus;
	/**
	 * This flag is read and written through isIsPayLock and setIsPayLock. Those names differ from
	 * the isPayLock and setPayLock pair in RtOrderEntity.
	 */
	private boolean isPayLock;

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	/**
	 * userId is a long here but a String in RtOrderEntity. Its accessors appear above this
	 * declaration, which Java allows for fields.
	 */
	private long userId;

	public boolean isIsPayLock()
	{
		return isPayLock;
	}

	public void setIsPayLock(boolean payLock)
	{
		isPayLock = payLock;
	}


	/**
	 * Returns true only when universalStatus is 100 and payStatus is 1 or 2. That is the same
	 * combination RtOrderEntity.getOrderStatus maps to STATUS_WAIT. For example, universalStatus
	 * 100 with payStatus 4 gives false, and any other universalStatus gives false whatever
	 * payStatus is. Nothing is cached, so the result follows later setter calls.
	 */
	public boolean isWaitPay(){
		boolean isWaitPay=false;
		if(universalStatus==100){
			if(payStatus==1||payStatus==2){
				isWaitPay=true;
			}else{
				isWaitPay=false;
			}
		}
		return isWaitPay;
	}

	public int getAudioSize()
	{
		return audioSize;
	}

	public void setAudioSize(int audioSize)
	{
		this.audioSize = audioSize;
	}


	public String getCallbackUrl()
	{
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl)
	{
		this.callbackUrl = callbackUrl;
	}

	public Object getCouponPrice()
	{
		return couponPrice;
	}

	public void setCouponPrice(Object couponPrice)
	{
		this.couponPrice = couponPrice;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public Object getDeduction()
	{
		return deduction;
	}

	public void setDeduction(Object deduction)
	{
		this.deduction = deduction;
	}

	public int getDeleteStatus()
	{
		return deleteStatus;
	}

	public void setDeleteStatus(int deleteStatus)
	{
		this.deleteStatus = deleteStatus;
	}

	public Object getDeleteTime()
	{
		return deleteTime;
	}

	public void setDeleteTime(Object deleteTime)
	{
		this.deleteTime = deleteTime;
	}

	public long getExpireTime()
	{
		return expireTime;
	}

	public void setExpireTime(long expireTime)
	{
		this.expireTime = expireTime;
	}

	public String getExtraInfo()
	{
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo)
	{
		this.extraInfo = extraInfo;
	}

	public double getFinalPrice()
	{
		return finalPrice;
	}

	public void setFinalPrice(double finalPrice)
	{
		this.finalPrice = finalPrice;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public List<OrderDetailsBean> getOrderDetails()
	{
		return orderDetails;
	}

	public void setOrderDetails(List<OrderDetailsBean> orderDetails)
	{
		this.orderDetails = orderDetails;
	}

	public int getOrderDuration()
	{
		return orderDuration;
	}

	public void setOrderDuration(int orderDuration)
	{
		this.orderDuration = orderDuration;
	}

	public int getOrderFrom()
	{
		return orderFrom;
	}

	public void setOrderFrom(int orderFrom)
	{
		this.orderFrom = orderFrom;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public String getOrderName()
	{
		return orderName;
	}

	public void setOrderName(String orderName)
	{
		this.orderName = orderName;
	}

	public int getOrderType()
	{
		return orderType;
	}

	public void setOrderType(int orderType)
	{
		this.orderType = orderType;
	}

	public double getOriginalPrice()
	{
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice)
	{
		this.originalPrice = originalPrice;
	}

	public Object getPayPrice()
	{
		return payPrice;
	}

	public void setPayPrice(Object payPrice)
	{
		this.payPrice = payPrice;
	}

	public int getPayStatus()
	{
		return payStatus;
	}

	public void setPayStatus(int payStatus)
	{
		this.payStatus = payStatus;
	}

	public Object getPayTime()
	{
		return payTime;
	}

	public void setPayTime(Object payTime)
	{
		this.payTime = payTime;
	}

	public int getProcessStatus()
	{
		return processStatus;
	}

	public void setProcessStatus(int processStatus)
	{
		this.processStatus = processStatus;
	}

	public String getProcessStatusName()
	{
		return processStatusName;
	}

	public void setProcessStatusName(String processStatusName)
	{
		this.processStatusName = processStatusName;
	}

	public Object getQuotaPrice()
	{
		return quotaPrice;
	}

	public void setQuotaPrice(Object quotaPrice)
	{
		this.quotaPrice = quotaPrice;
	}

	public int getRefundStatus()
	{
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus)
	{
		this.refundStatus = refundStatus;
	}

	public Object getRefundTime()
	{
		return refundTime;
	}

	public void setRefundTime(Object refundTime)
	{
		this.refundTime = refundTime;
	}

	public int getUniversalStatus()
	{
		return universalStatus;
	}

	public void setUniversalStatus(int universalStatus)
	{
		this.universalStatus = universalStatus;
	}


	/**
	 * A plain line-item holder with one getter and setter per field. Its timestamps are long
	 * values, unitPrice is a double, and there is no derived logic.
	 */
	public static class OrderDetailsBean
	{
		private long createTime;
		/**
		 * description is typed Object, so callers must check for null and the runtime type before
		 * treating it as text.
		 */
		private Object description;
		private String extraInfo;
		private int id;
		private String orderId;
		private int productId;
		private String productName;
		private int quantity;
		private double unitPrice;
		private long updateTime;

		public long getCreateTime()
		{
			return createTime;
		}

		public void setCreateTime(long createTime)
		{
			this.createTime = createTime;
		}

		public Object getDescription()
		{
			return description;
		}

		public void setDescription(Object description)
		{
			this.description = description;
		}

		public String getExtraInfo()
		{
			return extraInfo;
		}

		public void setExtraInfo(String extraInfo)
		{
			this.extraInfo = extraInfo;
		}

		public int getId()
		{
			return id;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public String getOrderId()
		{
			return orderId;
		}

		public void setOrderId(String orderId)
		{
			this.orderId = orderId;
		}

		public int getProductId()
		{
			return productId;
		}

		public void setProductId(int productId)
		{
			this.productId = productId;
		}

		public String getProductName()
		{
			return productName;
		}

		public void setProductName(String productName)
		{
			this.productName = productName;
		}

		public int getQuantity()
		{
			return quantity;
		}

		public void setQuantity(int quantity)
		{
			this.quantity = quantity;
		}

		public double getUnitPrice()
		{
			return unitPrice;
		}

		public void setUnitPrice(double unitPrice)
		{
			this.unitPrice = unitPrice;
		}

		public long getUpdateTime()
		{
			return updateTime;
		}

		public void setUpdateTime(long updateTime)
		{
			this.updateTime = updateTime;
		}
	}
}
