/*
 * Carries one card's data as a Java-serializable bean. Most string fields are public and also have
 * getters and setters.
 */
package vn.galvevik.common.json;

import java.io.Serializable;

public class LinkCardJson implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * These public strings can be set directly or through their setters; both paths write the same
	 * field.
	 */
	public String status, cardId, pan, qrCode, issuerCode ,balance , cardType ;
	/**
	 * Unlike the strings above, currency is private and reachable only through its getter and
	 * setter.
	 */
	private String currency ;
	/**
	 * itemType and typeItem are separate fields, each starting at 0; only itemType has accessors,
	 * so setting one never changes the other.
	 */
	private int itemType = 0;
	public int typeItem = 0;
	/**
	 * Stays 0 until setIdentificationCard is called.
	 */
	private int identificationCard;
	
	public String getBalance() {
		return balance;
	}
	public String getCardId() {
		return cardId;
	}
	
	public String getCardType() {
		return cardType;
	}
	public String getCurrency() {
		return currency;
	}
	
	public int getIdentificationCard() {
		return identificationCard;
	}
	
	public String getIssuerCode() {
		return issuerCode;
	}
	
	public int getItemType() {
		return itemType;
	}
	
	public String getPan() {
		return pan;
	}
	
	public String getQrCode() {
		return qrCode;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public void setIdentificationCard(int identificationCard) {
		this.identificationCard = identificationCard;
	}
	public void setIssuerCode(String issuerCode) {
		this.issuerCode = issuerCode;
	}
	
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	public void setPan(String pan) {
		this.pan = pan;
	}
	
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
}
