package com.prirovia.committo3.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class User {

    @SerializedName("avatar")
    private Avatar avatar;
    /**
     * The lists are null, not empty, when their key is absent from the JSON, so code iterating
     * them must check for null.
     */
    @SerializedName("commits")
    private ArrayList<Commit> commitArrayList;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("email")
    private String email;
    /**
     * id and lastGroupId are ints, so a missing key leaves them at 0 after parsing. 0 cannot be
     * told apart from a real value.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("invitation_accepted_at")
    private String invitationAcceptedAt;
    /**
     * invitationLimit, purchaseReceipts and streak are kept as strings. No numeric parsing happens
     * in this class.
     */
    @SerializedName("invitation_limit")
    private String invitationLimit;
    @SerializedName("invitation_sent_at")
    private String invitationSentAt;
    @SerializedName("invitation_token")
    private String invitationToken;
    @SerializedName("invited_by_id")
    private String invitedById;
    @SerializedName("invited_by_type")
    private String invitedByType;
    @SerializedName("last_group_id")
    private int lastGroupId;
    @SerializedName("name")
    private String name;
    @SerializedName("provider")
    private String provider;
    @SerializedName("purchase_receipts")
    private String purchaseReceipts;
    @SerializedName("streak")
    private String streak;
    @SerializedName("groups")
    private ArrayList<Group> groupArrayList;

    /**
     * Gets the createdAt variable.
     *
     * @return the createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets the createdAt variable.
     *
     * @param createdAt the createdAt to set
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets the email variable.
     *
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the email variable.
     *
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Gets the id variable.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the id variable.
     *
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the invitationAcceptedAt variable.
     *
     * @return the invitationAcceptedAt
     */
    public String getInvitationAcceptedAt() {
        return invitationAcceptedAt;
    }

    /**
     * Sets the invitationAcceptedAt variable.
     *
     * @param invitationAcceptedAt the invitationAcceptedAt to set
     */
    public void setInvitationAcceptedAt(String invitationAcceptedAt) {
        this.invitationAcceptedAt = invitationAcceptedAt;
    }

    /**
     * Gets the invitationLimit variable.
     *
     * @return the invitationLimit
     */
    public String getInvitationLimit() {
        return invitationLimit;
    }

    /**
     * Sets the invitationLimit variable.
     *
     * @param invitationLimit the invitationLimit to set
     */
    public void setInvitationLimit(String invitationLimit) {
        this.invitationLimit = invitationLimit;
    }

    /**
     * Gets the invitationSentAt variable.
     *
     * @return the invitationSentAt
     */
    public String getInvitationSentAt() {
        return invitationSentAt;
    }

    /**
     * Sets the invitationSentAt variable.
     *
     * @param invitationSentAt the invitationSentAt to set
     */
    public void setInvitationSentAt(String invitationSentAt) {
        this.invitationSentAt = invitationSentAt;
    }

    /**
     * Gets the invitationToken variable.
     *
     * @return the invitationToken
     */
    public String getInvitationToken() {
        return invitationToken;
    }

    /**
     * Sets the invitationToken variable.
     *
     * @param invitationToken the invitationToken to set
     */
    public void setInvitationToken(String invitationToken) {
        this.invitationToken = invitationToken;
    }

    /**
     * Gets the invitedById variable.
     *
     * @return the invitedById
     */
    public String getInvitedById() {
        return invitedById;
    }

    /**
     * Sets the invitedById variable.
     *
     * @param invitedById the invitedById to set
     */
    public void setInvitedById(String invitedById) {
        this.invitedById = invitedById;
    }

    /**
     * Gets the invitedByType variable.
     *
     * @return the invitedByType
     */
    public String getInvitedByType() {
        return invitedByType;
    }

    /**
     * Sets the invitedByType variable.
     *
     * @param invitedByType the invitedByType to set
     */
    public void setInvitedByType(String invitedByType) {
        this.invitedByType = invitedByType;
    }

    /**
     * Gets the lastGroupId variable.
     *
     * @return the lastGroupId
     */
    public int getLastGroupId() {
        return lastGroupId;
    }

    /**
     * Sets the lastGroupId variable.
     *
     * @param lastGroupId the lastGroupId to set
     */
    public void setLastGroupId(int lastGroupId) {
        this.lastGroupId = lastGroupId;
    }

    /**
     * Gets the name variable.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name variable.
     *
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the provider variable.
     *
     * @return the provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Sets the provider variable.
     *
     * @param provider the provider to set
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Gets the purchaseReceipts variable.
     *
     * @return the purchaseReceipts
     */
    public String getPurchaseReceipts() {
        return purchaseReceipts;
    }

    /**
     * Sets the purchaseReceipts variable.
     *
     * @param purchaseReceipts the purchaseReceipts to set
     */
    public void setPurchaseReceipts(String purchaseReceipts) {
        this.purchaseReceipts = purchaseReceipts;
    }

    /**
     * Gets the streak variable.
     *
     * @return the streak
     */
    public String getStreak() {
        return streak;
    }

    /**
     * Sets the streak variable.
     *
     * @param streak the streak to set
     */
    public void setStreak(String streak) {
        this.streak = streak;
    }

    /**
     * Gets the groupArrayList variable.
     *
     * @return the groupArrayList
     */
    public ArrayList<Group> getGroupArrayList() {
        return groupArrayList;
    }

    /**
     * Sets the groupArrayList variable.
     *
     * @param groupArrayList the groupArrayList to set
     */
    public void setGroupArrayList(ArrayList<Group> groupArrayList) {
        this.groupArrayList = groupArrayList;
    }

    /**
     * Gets the commitArrayList variable.
     *
     * @return the commitArrayList
     */
    public ArrayList<Commit> getCommitArrayList() {
        return commitArrayList;
    }

    /**
     * Sets the commitArrayList variable.
     *
     * @param commitArrayList the commitArrayList to set
     */
    public void setCommitArrayList(ArrayList<Commit> commitArrayList) {
        this.commitArrayList = commitArrayList;
    }

    /**
     * Gets the avatar variable.
     *
     * @return the avatar
     */
    public Avatar getAvatar() {
        return avatar;
    }

    /**
     * Sets the avatar variable.
     *
     * @param avatar the avatar to set
     */
    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    /**
     * Builds a User from JSON text. A null or empty string gives null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static User parse(String userData) {
        Gson gson = new Gson();
        User user = gson.fromJson(userData, User.class);
        return user;
    }

    /**
     * Reverse of parse: writes every field under its annotated key. Default Gson leaves null
     * fields out, so a round trip restores them as null and missing ints as 0.
     */
    public static String getUserData(User user) {
        Gson gson = new Gson();
        String userData = gson.toJson(user);
        return userData;
    }

}
