/*
 * Gson-mapped holder for four string values: created, jwe, type and verificationMethod.
 */
package com.jalvivio.client.android.api.exception;

import com.google.gson.annotations.SerializedName;

public class Proof {
@SerializedName("created")
private String created;

@SerializedName("jwe")
private String jwe;

@SerializedName("type")
private String type;

@SerializedName("verificationMethod")
private String verificationMethod;

public void setCreated(String created){
this.created=created;
}

public String getCreated(){
return created;
}

public void setJwe(String jwe){
this.jwe=jwe;
}

public String getJwe(){
return jwe;
}

public void setType(String type){
this.type=type;
}

public String getType(){
return type;
}

public void setVerificationMethod(String verificationMethod){
this.verificationMethod=verificationMethod;
}

public String getVerificationMethod(){
return verificationMethod;
}

/**
 * Each field is printed in full, the jwe string included; a field whose key was missing from the
 * JSON is printed as the text null, since string concatenation turns a null reference into that
 * word.
 */
@Override
public String toString(){
return 
"Proof{" + 
"created = '" + created + '\'' + 
",jwe = '" + jwe + '\'' + 
",type = '" + type + '\'' + 
",verificationMethod = '" + verificationMethod + '\'' + 
"}";
}
}
