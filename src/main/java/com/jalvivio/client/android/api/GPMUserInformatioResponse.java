/*
 * Gson-mapped response describing a user credential: issuance date, subject, id, proof, a type
 * list, a context list and the issuer, with CredentialSubject and Proof taken from the exception
 * package. Fields map by @SerializedName alone, and toString prints each field in a labelled,
 * quoted form.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import com.jalvivio.client.android.api.exception.CredentialSubject;
import com.jalvivio.client.android.api.exception.Proof;

import java.util.List;

public class GPMUserInformatioResponse {

    @SerializedName("issuanceDate")
    private String issuanceDate;

    @SerializedName("credentialSubject")
    private CredentialSubject credentialSubject;

    @SerializedName("id")
    private String id;

    @SerializedName("proof")
    private Proof proof;

    @SerializedName("type")
    private List<String> type;

    @SerializedName("@context")
    private List<String> context;

    @SerializedName("issuer")
    private String issuer;

    /**
     * Explicit no-arg constructor that Gson uses to create the object before it fills the fields;
     * keys absent from the JSON leave their fields null.
     */
    public GPMUserInformatioResponse() {
    }

    public void setIssuanceDate(String issuanceDate){
        this.issuanceDate = issuanceDate;
    }

    public String getIssuanceDate(){
        return issuanceDate;
    }

    public void setCredentialSubject(CredentialSubject credentialSubject){
        this.credentialSubject = credentialSubject;
    }

    public CredentialSubject getCredentialSubject(){
        return credentialSubject;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setProof(Proof proof){
        this.proof = proof;
    }

    public Proof getProof(){
        return proof;
    }

    public void setType(List<String> type){
        this.type = type;
    }

    public List<String> getType(){
        return type;
    }

    public void setContext(List<String> context){
        this.context = context;
    }

    public List<String> getContext(){
        return context;
    }

    public void setIssuer(String issuer){
        this.issuer = issuer;
    }

    public String getIssuer(){
        return issuer;
    }

    @Override
    public String toString() {
        // Concatenation turns null fields into the text null and calls toString on
        // credentialSubject, proof and the lists; for example, it shows issuer = 'null' when no
        // issuer was set.
        return
                "GPMUserInformatioResponse{" +
                        "issuanceDate = '" + issuanceDate + '\'' +
                        ",credentialSubject = '" + credentialSubject + '\'' +
                        ",id = '" + id + '\'' +
                        ",proof = '" + proof + '\'' +
                        ",type = '" + type + '\'' +
                        ",@context = '" + context + '\'' +
                        ",issuer = '" + issuer + '\'' +
                        "}";
    }
}
