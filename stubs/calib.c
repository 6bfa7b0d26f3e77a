/* Stand-in for JNICalib, the USB key's and servers' library: each native method runs calib.sh. */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <libgen.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static char *out;

/* Runs calib.sh M, the arguments (t: S string, I int) in A1, A2...; returns its exit status. */
static int calib(JNIEnv *e, const char *m, const char *t, ...)
{
	static char st[32];
	static size_t z;
	char k[] = "A0", v[4096], c[4096];
	Dl_info d;
	va_list a;

	unsetenv("A1");
	for (va_start(a, t); *t; t++) {
		k[1]++;
		if (*t == 'I') {
			sprintf(v, "%d", va_arg(a, int));
			setenv(k, v, 1);
		} else {
			jstring s = va_arg(a, jstring);
			const char *u = s ? (*e)->GetStringUTFChars(e, s, 0) : 0;
			setenv(k, u ? u : "", 1);
			if (u)
				(*e)->ReleaseStringUTFChars(e, s, u);
		}
	}
	va_end(a);
	if (!*st) {
		sprintf(st, "/tmp/calib.%d", getpid());
		unlink(st);
		setenv("CALIB_STATE", st, 1);
	}
	dladdr(calib, &d);
	snprintf(c, sizeof c, "bash '%s/calib.sh' %s </dev/null", dirname(strcpy(v, d.dli_fname)), m);
	FILE *p = popen(c, "r");
	if (getdelim(&out, &z, 0, p) < 0)
		*out = 0;
	return WEXITSTATUS(pclose(p));
}

#include "gen.c"
