# Stand-in for JNICalib, its USB key and servers, on openssl: runs METHOD, its arguments in A1, A2...
set -o pipefail
D=${0%/*}
T=${CALIB_TOKEN:-$D/keys}
S=$CALIB_STATE
. "$S" 2>/dev/null

die() { echo "$*" >&2; return 1; }
# num N A B C...: x becomes the N-th of A B C...
num() { local n=$1; shift; [[ $n = [1-$#] ]] && x=${!n} || die "unsupported value $n"; }
md() { num "$1" sha1 sha256 sm3; }
alg() { num "$1" sm4-cbc sm1 sm2; }
cert() { awk -v n="${setCertType:-1}" '/-BEGIN C/ { i++ } i == n'; }
fp() { openssl x509 -noout -fingerprint -sha1 | sed 's/.*=//; s/://g'; }
der() { base64 -d <<<"$1" | openssl x509 -inform DER; }
b64() { openssl x509 -outform DER | base64 -w0; }
oid() { openssl x509 -noout -subject -nameopt multiline,oid | sed -n "s/^ *$1 = //p"; }
# put VAR COMMAND...: VAR becomes the output, if the command succeeds
put() { local o; o=$("${@:2}" && echo .) && printf -v "$1" %s "${o%.}"; }
# use [LABEL]: the container f and its certificate c
use() {
	f=$T/$1.pem
	[ "$1" ] || for f in "$T"/*.pem; do [[ ! $setFingerPrint || ${setFingerPrint^^} = $(cert <"$f" | fp) ]] && break; f=; done
	c=$(cert <"$f") && [ "$c" ] || die "no such certificate"
}

gtGetVersion() { printf %s "JNICalib stand-in on $(openssl version)"; }
startSession() { use && cur=$c; }
endSession() { cur=; }
gtSetB64Cert() { put cur der "$A1"; }
gtSetCertFile() { put cur openssl x509 -in "$A1"; }
gtGetCertInfo() {
	num "$A1" serial issuer subject startdate enddate && x=$(openssl x509 -noout -$x -nameopt RFC2253 <<<"$cur") &&
		getCertInfo=${x#*=} && { [ "$A1" != 1 ] || getCertInfo=$(BC_LINE_LENGTH=0 bc <<<"ibase=16; ${x#*=}"); }
}
gtGetCertInfoByOid() { getCertInfo=$(oid "$A1" <<<"$cur") && [ "$getCertInfo" ] || die "no $A1 in the subject"; }
gtGetCertSubjectIdentifier() { getCertInfo=$(openssl x509 -noout -ext subjectKeyIdentifier <<<"$cur" | sed -n '2s/[ :]//gp'); }
gtEnumAllCerts() { gtCertsCN=$(for f in "$T"/*.pem; do oid 2.5.4.3 <"$f"; done | paste -sd';'); }

out() { gtB64Certificate=$(b64 <<<"$c") && gtB64Input=$(printf %s "$1" | base64 -w0); }
p1() { md "$2" && use "$4" && gtB64Signature=$(printf %s "$1" | openssl dgst -$x -sign "$f" -passin "pass:$3" | base64 -w0) && out "$1"; }
s7() { openssl cms -sign -binary -outform DER "$@" | base64 -w0; }
p7() { use "$3" && gtB64Signature=$(printf %s "$1" | s7 -nodetach -signer <(echo "$c") -inkey "$f" -passin "pass:$2") && out "$1"; }
gtPKCS1() { p1 "$A1" "$A2" "$CALIB_PIN"; }
gtPKCS1Silent() { p1 "$A1" "$A2" "$A3" "$A4"; }
gtPKCS7() { p7 "$A1" "$CALIB_PIN"; }
gtPKCS7Silent() { p7 "$A1" "$A2" "$A3"; }
setB64Certificate() { setFingerPrint=$(der "$A1" | fp); }
srv() { [ "$gtSetServer" ] || die no server set; }
gtGetPCSCert() { srv && use && gtB64Certificate=$(b64 <<<"$c"); }
gtPCSP1() { srv && p1 "$A1" 2 "$A2"; }
gtPCSP7() { srv && p7 "$A1" "$A2"; }

gtVerifySignatrue() {
	md "$A4" && printf %s "$A1" | openssl dgst -$x -verify <(der "$A3" | openssl x509 -noout -pubkey) \
		-signature <(base64 -d <<<"$A2") >&2
}
v7() { base64 -d <<<"$1" | openssl cms -verify -inform DER -noverify "${@:2}"; }
gtVerifyPKCS7() { v7 "$A1"; }
dig() { printf %s "$1" | openssl dgst -$x -binary; }
gtCreateTimeStamp() {
	srv && md "$A2" && getStampTime=$(date -u +%Y%m%d%H%M%SZ) && getB64TimeStamp=$(dig "$A1" | s7 -signer "${CALIB_TSA:-$D/tsa.pem}")
}
gtVerifyTimeStamp() { md "$A2" && v7 "$getB64TimeStamp" -binary -nointern -certfile <(der "$A3") -content <(dig "$A1"); }

# rc: c becomes the recipient's certificate
rc() {
	if [ "$setBase64Certificate" ]; then put c der "$setBase64Certificate"
	elif [ "$setFileName" ]; then put c openssl x509 -in "$setFileName"; else use; fi
}
E() { openssl cms -encrypt -binary -outform DER -$1 <(echo "$c"); }
D() { use "$2" && openssl cms -decrypt -inform DER -inkey "$f" -passin "pass:$1" "${@:3}"; }
C() { openssl enc -$1 -pbkdf2 -pass "pass:$2" "${@:3}"; }
sk() { [ "$key" ] || die no session key && C sm4-cbc "$key" "$@"; }
gtEncryptData() { rc && printf %s "$A1" | E sm4-cbc | base64 -w0; }
gtDecryptData() { base64 -d <<<"$A1" | D "$CALIB_PIN"; }
gtEncryptStr() { getB64Encrypted=$(gtEncryptData); }
gtDecryptStr() { put getStrData gtDecryptData; }
gtEncryptSessionKey() { k=$(openssl rand -hex 16) && getB64SessionKey=$(A1=$k gtEncryptData) && key=$k; }
gtDecryptSessionKey() { A1=$setB64SessionKey put key gtDecryptData; }
gtEncryptFile() { if [ "$setEncryptFileWithSK" = 1 ]; then sk; else rc && E sm4-cbc; fi <"$A1" >"$A2"; }
gtDecryptFile() { if [ "$setEncryptFileWithSK" = 1 ]; then sk -d; else D "$CALIB_PIN"; fi <"$A1" >"$A2"; }
gtCipher() { alg "$A3" && getB64Encrypted=$(printf %s "$A1" | C $x "$A2" -a -A); }
gtDecipher() { alg "$A3" && put getStrData C $x "$A2" -d -a -A <<<"$A1"; }
gtPCSEncrypt() { alg "$A4" && use "$A3" && getB64Encrypted=$(printf %s "$A1" | E $x | base64 -w0); }
gtPCSDecrypt() { alg "$A4" && put getStrData D "$A2" "$A3" -$x < <(base64 -d <<<"$A1"); }

# A method with no function of its own sets, or gets, the variable named after it.
if declare -F "$1" >/dev/null; then "$1" 2>"$S"
elif [ -v A1 ]; then printf -v "$1" %s "$A1"
else printf %s "${!1}"; fi
r=$?
[ $r = 0 ] || { gtShowErrMsg=$(<"$S"); [ "$setDebug" = 1 ] && echo "$gtShowErrMsg" >&2; }
declare -p ${!set*} ${!gt*} ${!get*} cur key >"$S" 2>/dev/null
exit $r
