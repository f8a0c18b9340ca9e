package com.jalvivio.client.android.api.exception;

import com.google.gson.annotations.SerializedName;

public class CredentialSubject {
@SerializedName("expires")
private String expires;

@SerializedName("id")
private String id;

/**
 * When the key is absent from the JSON, this primitive keeps its default false, unlike the String
 * fields, which stay null.
 */
@SerializedName("ageOver21")
private boolean ageOver21;

public void setExpires(String expires){
this.expires=expires;
}

public String getExpires(){
return expires;
}

public void setId(String id){
this.id=id;
}

public String getId(){
return id;
}

public void setAgeOver21(boolean ageOver21){
this.ageOver21=ageOver21;
}

public boolean isAgeOver21(){
return ageOver21;
}

@Override
public String toString(){
return 
"CredentialSubject{" + 
"expires = '" + expires + '\'' + 
",id = '" + id + '\'' + 
",ageOver21 = '" + ageOver21 + '\'' + 
"}";
}
}
